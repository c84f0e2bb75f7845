/*
 * Builds node queries from conditions, joins, orders and fetch controls, then checks their query
 * text from toString and their JSON round trip through Store's mapper. Each private builder
 * returns a new object on alias n over type Article, so a test can use the same builder twice, as
 * with order(). The expected strings pin the exact spacing and the order of the clauses: under,
 * alias, joins, conditions, order by, then fetch.
 */
package instore.content.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import instore.content.name.NodePath;
import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;
import instore.content.query.Condition;
import instore.content.query.GroupCondition;
import instore.content.query.LinkedCondition;
import instore.content.query.ParametricCondition;
import instore.content.query.PropertyCondition;
import instore.content.query.PropertyJoin;
import instore.content.query.PropertyOrder;
import instore.content.query.ReferencedCondition;
import instore.content.rest.types.NodeQueryInfo;

import java.util.Arrays;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class NodeQueryInfoTest {

    private static final NodeTypeName ARTICLE = NodeTypeName.fromString("Article");

    private static PropertyCondition title() {
        PropertyCondition title = new PropertyCondition();
        title.setNodeAlias("n");
        title.setTypeName(ARTICLE);
        title.setLocale(Locale.US);
        title.setPropertyName(PropertyName.fromString("title"));
        title.setOperator("=");
        title.setValue("'Hello'");
        title.setCaseInsensitive(true);
        return title;
    }

    /**
     * With index 2, the property is written as "count[2]".
     */
    private static PropertyCondition count() {
        PropertyCondition count = new PropertyCondition();
        count.setNodeAlias("n");
        count.setTypeName(ARTICLE);
        count.setPropertyName(PropertyName.fromString("count"));
        count.setIndex(2);
        count.setOperator(">");
        count.setValue("3");
        return count;
    }

    /**
     * Written as "n is linked in /sections /active@live".
     */
    private static LinkedCondition linked() throws Exception {
        LinkedCondition linked = new LinkedCondition();
        linked.setNodeAlias("n");
        linked.setSearchPath(new NodePath("/sections"));
        linked.setActive("live");
        return linked;
    }

    /**
     * The generic return keeps the concrete group type, so Any and All groups can be built inline
     * and nested.
     */
    private static <G extends GroupCondition> G group(G group, Condition... conditions) {
        group.setConditions(Arrays.asList(conditions));
        return group;
    }

    /**
     * Every query here searches under /site with main alias n. The top-level conditions are joined
     * with "and", as the expected text shows.
     */
    private static NodeQueryInfo query(Condition... conditions) throws Exception {
        NodeQueryInfo query = new NodeQueryInfo();
        query.setUnder(new NodePath("/site"));
        query.setMainAlias("n");
        query.setConditions(Arrays.asList(conditions));
        return query;
    }

    private static PropertyJoin join() {
        PropertyJoin join = new PropertyJoin();
        join.setNodeAlias("n");
        join.setTypeName(ARTICLE);
        join.setPropertyName(PropertyName.fromString("image"));
        join.setTargetAlias("i");
        return join;
    }

    private static PropertyOrder order() {
        PropertyOrder order = new PropertyOrder();
        order.setNodeAlias("n");
        order.setTypeName(ARTICLE);
        order.setPropertyName(PropertyName.fromString("date"));
        return order;
    }

    @Test
    public void writesQueryText() throws Exception {
        ParametricCondition author = new ParametricCondition();
        author.setNodeAlias("n");
        author.setTypeName(ARTICLE);
        author.setPropertyName(PropertyName.fromString("author"));
        author.setOperator("=");
        author.setParamName("who");
        ReferencedCondition referenced = new ReferencedCondition();
        referenced.setNodeAlias("n");
        referenced.setUnder(true);
        referenced.setSearchPath(new NodePath("/site"));
        referenced.setTypeName(ARTICLE);
        referenced.setPropertyName(PropertyName.fromString("link"));

        // The Any group is written in parentheses with "or" between its members. The whole
        // top-level list sits in one outer pair of parentheses.
        NodeQueryInfo query = query(group(new GroupCondition.Any(), author, referenced), title());
        query.setJoins(Arrays.asList(join()));
        query.setOrders(Arrays.asList(order(), order()));
        // Fetch controls come last, after "fetch", separated by ", ".
        query.setFetchControls(Arrays.asList(new FetchControl("Article:image"), new FetchControl("Image")));
        assertEquals(" under /site as n join n.Article:image as i ((n.Article:author = :who or n is referenced  under /site"
                + " by Article:link) and n.Article@en_US:title =  'Hello'/I) order by n.Article:date , n.Article:date"
                + " fetch Article:image, Image", query.toString());
    }

    @Test
    public void aGroupAfterAConditionGetsItsConnective() throws Exception {
        // A group that follows a condition is preceded by the enclosing list's "and" and keeps its
        // own "or" inside.
        assertEquals(" under /site as n (n.Article@en_US:title =  'Hello'/I and (n.Article:count[2] >  3"
                + " or n is linked in /sections /active@live))",
                query(title(), group(new GroupCondition.Any(), count(), linked())).toString());
    }

    @Test
    public void roundTripsThroughJson() throws Exception {
        NodeQueryInfo query = query(title(), group(new GroupCondition.Any(), count(), group(new GroupCondition.All(), linked())));
        query.setDepth(2);
        query.setJoins(Arrays.asList(join()));
        query.setOrders(Arrays.asList(order()));
        query.setFetchControls(Arrays.asList(new FetchControl(ARTICLE, PropertyName.fromString("image"))));

        ObjectMapper mapper = new Store().mapper();
        String json = mapper.writeValueAsString(query);
        // Each condition is tagged with "@type" ("any", "property", "all", "linked"), and an unset
        // locale and index are still written, as null and the index value.
        assertTrue(json, json.contains("{\"@type\":\"any\",\"conditions\":[{\"@type\":\"property\",\"nodeAlias\":\"n\","
                + "\"typeName\":\"Article\",\"propertyName\":\"count\",\"locale\":null,\"index\":2,\"operator\":\">\","
                + "\"value\":\"3\",\"caseInsensitive\":false},{\"@type\":\"all\",\"conditions\":[{\"@type\":\"linked\""));
        // A join is written with its outer and inverse flags, both false here, and index -1 when
        // none was set.
        assertTrue(json, json.contains("\"joins\":[{\"nodeAlias\":\"n\",\"typeName\":\"Article\",\"propertyName\":\"image\","
                + "\"locale\":null,\"index\":-1,\"targetAlias\":\"i\",\"outer\":false,\"inverse\":false}]"));
        NodeQueryInfo back = mapper.readValue(json, NodeQueryInfo.class);
        // Both the JSON text and the query text must survive the round trip unchanged.
        assertEquals(json, mapper.writeValueAsString(back));
        assertEquals(query.toString(), back.toString());
    }
}
