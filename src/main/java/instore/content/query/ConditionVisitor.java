package instore.content.query;

/**
 * Receives the conditions of a query, with each group opened before and closed after its
 * conditions.
 */
public interface ConditionVisitor {

    void beginGroup(GroupCondition.Logic logic);

    void endGroup(GroupCondition.Logic logic);

    void property(PropertyCondition condition);

    void property(ParametricCondition condition);

    void linked(LinkedCondition condition);

    void referenced(ReferencedCondition condition);
}
