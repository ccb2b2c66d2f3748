/*
 * Declares an empty public class; it holds no fields or methods.
 */
package com.yahoo.firehawks_general.RuleRewards;

public class GetRewards {

}
