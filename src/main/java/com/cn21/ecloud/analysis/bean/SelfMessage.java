/*
 * Serializable message entry with a day number, title, body and link, all public and without
 * checks.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class SelfMessage implements Serializable {

public int day;
public String title;
public String content;
public String link;
}
