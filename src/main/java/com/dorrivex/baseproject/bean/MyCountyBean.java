/*
 * The lowest area level, with only the inherited id and name.
 */
package com.dorrivex.baseproject.bean;

public class MyCountyBean extends MyAreaBean {

}
