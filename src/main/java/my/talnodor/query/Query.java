package my.talnodor.query;

import my.talnodor.common.ArrayUtil;

public class Query {
	public String expression;
	public String[] args;
	
	public Query() {
		this("", new String[0]);
	}
	public Query(String expression, String[] args) {
		this.expression = expression;
		this.args = args;
	}
	
	// returns the query that alone stands for both, or null when both are non-empty
	private static Query pickNonEmpty(Query p1, Query p2) {
		if (!p1.isEmpty()) {
			if (p2.isEmpty()) {
				return p1;
			} else {
				return null;
			}
		} else {
			return p2;
		}
	}
	
	/**
	 * Empty queries drop out. Two non-empty ones become one parenthesised expression with both
	 * argument arrays joined, e.g. "a" and "b" with "OR" give "(a OR b)".
	 */
	public static Query combine(Query q1, Query q2, String operator) {
		Query combined = pickNonEmpty(q1, q2);
		
		if (combined == null) {
			String expression = "(" + q1.expression + " " + operator + " " + q2.expression + ")";
			String[] array = ArrayUtil.concatStrings(q1.args, q2.args);
			combined = new Query(expression, array);
		}
		
		return combined;
	}
	
	public Query or(Query q) {
		return combine(this, q, "OR");
	}
	/**
	 * Only the expression decides emptiness; a query with arguments but no expression counts as empty.
	 */
	public boolean isEmpty() {
		return expression.length() == 0;
	}
}
