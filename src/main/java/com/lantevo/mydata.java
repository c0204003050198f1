/*
 * Plain holder for two public string fields, cname and cdate.
 */
package com.lantevo;

public class mydata 
{
	    public String cname;
	    public String cdate;
}
