/*
 * Returns true only for the exact string "true"; null or anything else gives false.
 */
package com.yahoo.firehawks_general.RuleRewards;

public class BoolChecker {
	public Boolean DisplayMOTD(String str){
		return "true".equals(str);
	}
}
