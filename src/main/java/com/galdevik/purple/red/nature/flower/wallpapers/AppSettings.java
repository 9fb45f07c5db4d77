/*
 * A plain holder of public String and long fields with no methods, so each field starts as null or
 * zero until assigned.
 */
package com.galdevik.purple.red.nature.flower.wallpapers;

public class AppSettings 
{
	public String handhelds; 
	public String sausage; 
	public String ambassador;
	public long refreshing;
	public long cheating; 
	public String cars; 
	public long shivraj; 
	public String scenarios11;
	public String scenarios12;
	public long yahoo;
	public long alan; 
	public String scenarios21;
	public String scenarios22;
	public String scenarios31;
	public String scenarios32;
	public String scenarios41;
	public String scenarios42;
}
