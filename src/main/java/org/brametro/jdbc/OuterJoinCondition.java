/*
 * One comparison of an outer join; policies join its three parts with single spaces. The fields
 * are public and mutable.
 */
package org.brametro.jdbc;

/**
 * One condition of an outer join : "expressionLeft expressionMiddle expressionRight",
 * for example "a.id", "=", "b.id".
 */
public class OuterJoinCondition {

    public String expressionLeft;
    public String expressionMiddle;
    public String expressionRight;

    public OuterJoinCondition(String expressionLeft, String expressionMiddle, String expressionRight) {
        this.expressionLeft = expressionLeft;
        this.expressionMiddle = expressionMiddle;
        this.expressionRight = expressionRight;
    }
}
