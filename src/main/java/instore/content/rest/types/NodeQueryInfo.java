/*
 * Holds the parts of a node query (base path, main alias, depth, joins, conditions, orderings and
 * fetch controls) and renders them as query-language text. toQL appends the clauses in a fixed
 * order: under, as, joins, conditions, order by, fetch. Every clause except "as" is skipped when
 * its field is null. Conditions are rendered through the nested ConditionQL visitor, which keeps a
 * stack of open groups to decide where " and " or " or " goes. depth is held but not written by
 * toQL.
 */
package instore.content.rest.types;

import instore.content.name.NodePath;
import instore.content.query.Condition;
import instore.content.query.ConditionVisitor;
import instore.content.query.GroupCondition;
import instore.content.query.LinkedCondition;
import instore.content.query.ParametricCondition;
import instore.content.query.PropertyCondition;
import instore.content.query.PropertyJoin;
import instore.content.query.PropertyOrder;
import instore.content.query.ReferencedCondition;
import instore.content.query.SimpleCondition;
import instore.content.rest.FetchControl;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class NodeQueryInfo implements Serializable {
	private static final long serialVersionUID = 2032678760777221542L;
	
	private NodePath under;
	private String mainAlias;
	private Integer depth;
	private List<FetchControl> fetchControls;
	private List<PropertyJoin> joins;
	private List<Condition> conditions;
	private List<PropertyOrder> orders;
	
	public NodePath getUnder() {
		return under;
		}
	
	public void setUnder(NodePath under) {
		this.under=under;
		}

	public String getMainAlias() {
		return mainAlias;
		}
	
	public void setMainAlias(String mainAlias) {
		this.mainAlias=mainAlias;
		}
	
	public Integer getDepth() {
		return depth;
		}
	
	public void setDepth(Integer depth) {
		this.depth=depth;
		}
	
	public List<FetchControl> getFetchControls() {
		return fetchControls;
		}
	
	public void setFetchControls(List<FetchControl> fetchControls) {
		this.fetchControls=fetchControls;
		}
	
	public List<PropertyJoin> getJoins() {
		return joins;
		}
	
	public void setJoins(List<PropertyJoin> joins) {
		this.joins=joins;
		}
	
	public List<Condition> getConditions() {
		return conditions;
		}
	
	public void setConditions(List<Condition> conditions) {
		this.conditions=conditions;
		}
	
	public List<PropertyOrder> getOrders() {
		return orders;
		}
	
	public void setOrders(List<PropertyOrder> orders) {
		this.orders=orders;
		}
	
	@Override
	public String toString() {
		StringBuilder builder=new StringBuilder();
		toQL(builder);
		return builder.toString();
		}

	/**
	 * Every clause starts with a space. Example: under /a, alias n, two simple conditions and one
	 * order render as " under /a as n (c1 and c2) order by o", with c1, c2 and o in their own QL
	 * forms.
	 */
	public void toQL(StringBuilder builder) {
		if(under!=null) builder.append(" under ").append(under);
		builder.append(" as ").append(mainAlias);
		if(joins!=null) {
			for(PropertyJoin join:joins) {
				builder.append(" ");
				join.appendQL(builder);
				}
			}
		// An empty list writes nothing, not "()". Otherwise the top-level list is wrapped in an
		// ALL group, so its items are joined by " and ".
		if(conditions!=null&&!conditions.isEmpty()) {
			builder.append(' ');
			ConditionQL ql=new ConditionQL(builder);
			ql.beginGroup(GroupCondition.Logic.ALL);
			for(Condition condition:conditions) {
				condition.visit(ql);
				}
			ql.endGroup(GroupCondition.Logic.ALL);
			}
		if(orders!=null) {
			// The first flag puts " order by " before the first entry and " , " between the rest,
			// so an empty list writes nothing.
			boolean first=true;
			for(PropertyOrder order:orders) {
				if(first) {
					builder.append(" order by ");
					first=false;
					}
				else builder.append(" , ");
				order.appendQL(builder);
				}
			}
		if(fetchControls!=null) {
			// Same pattern as orders: " fetch " before the first control, ", " between the rest,
			// and nothing for an empty list.
			boolean first=true;
			for(FetchControl c:fetchControls) {
				if(first) {
					builder.append(" fetch ");
					first=false;
					}
				else builder.append(", ");
				c.toQL(builder);
				}
			}
		}
	
	/**
	 * Visitor that writes each condition into the shared builder. beginGroup must come before any
	 * condition, because connective peeks the innermost group.
	 */
	static class ConditionQL implements ConditionVisitor {
		private final StringBuilder sb;
		
		private static class State {
			public final GroupCondition.Logic logic;
			public boolean first;
			
			public State(GroupCondition.Logic logic) {
				this.logic=logic;
				this.first=true;
				}
			}
		
		/**
		 * One State per open group, innermost on top; its first flag stays true until something
		 * has been written inside that group.
		 */
		private final Deque<State> stack=new ArrayDeque<State>();
		
		public ConditionQL(StringBuilder sb) {
			this.sb=sb;
			}
		
		/**
		 * A nested group takes its place in the enclosing group like a condition does.
		 */
		public void beginGroup(GroupCondition.Logic logic) {
			// Only the outermost group has no enclosing State to take a connective from, so the
			// connective is skipped just when the stack is empty.
			if(!stack.isEmpty()) connective();
			sb.append('(');
			stack.push(new State(logic));
			}
		
		/**
		 * The logic argument is not used. Closing only pops the innermost State, so each call must
		 * pair with a beginGroup.
		 */
		public void endGroup(GroupCondition.Logic logic) {
			sb.append(')');
			stack.pop();
			}

		public void property(PropertyCondition condition) {
			simpleCondition(condition);
			// The literal value follows the operator; "/I" marks a case-insensitive match.
			sb.append(" ").append(condition.getValue());
			if(condition.isCaseInsensitive()) sb.append("/I");
			}

		public void property(ParametricCondition c) {
			simpleCondition(c);
			// Writes ':' and the parameter name in place of a value; e.g. parameter x gives "...=
			// :x" when the operator is "=".
			sb.append(':').append(c.getParamName());
			if(c.isCaseInsensitive()) sb.append("/I");
			}

		/**
		 * Writes " and " or " or " before every part of the open group but its first.
		 */
		private void connective() {
			State state=stack.peek();
			if(state.first) state.first=false;
			else {
				switch(state.logic) {
					case ALL:
						sb.append(" and ");
						break;
					case ANY:
						sb.append(" or ");
						break;
					}
				}
			}

		protected void simpleCondition(SimpleCondition c) {
			connective();
			sb.append(c.getNodeAlias()).
				append('.').append(c.getTypeName());
			if(c.getLocale()!=null) sb.append("@").append(c.getLocale());
			sb.append(':').append(c.getPropertyName());
			if(c.getIndex()!=-1) {
				sb.append('[').append(c.getIndex()).append(']');
				}
			sb.append(" ").append(c.getOperator()).append(" ");
			}

		public void linked(LinkedCondition c) {
			connective();
			// "under " or "in " is chosen by isUnder and precedes the search path.
			sb.append(c.getNodeAlias()).
				append(" is linked ").
				append(c.isUnder() ? "under " : "in ").
				append(c.getSearchPath());
			// When an active setting is present, it is appended as " /active@" plus its value.
			if(c.getActive()!=null) {
				sb.append(" /active@"+c.getActive());
				}
			}

		public void referenced(ReferencedCondition c) {
			// Like linked, it takes its place in the group through connective, then adds " by "
			// with the referencing type and property names.
			connective();
			sb.append(c.getNodeAlias()).
			append(" is referenced ").
			append(" ").
			append(c.isUnder() ? "under " : "in ").
			append(c.getSearchPath()).
			append(" by ").
			append(c.getTypeName()).append(":").append(c.getPropertyName());
			if(c.getActive()!=null) {
				sb.append(" /active@"+c.getActive());
				}
			}
		
		}
	
	}
