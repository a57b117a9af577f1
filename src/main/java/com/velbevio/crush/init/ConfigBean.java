/*
 * Serializable holder of public int and boolean fields, with no behaviour of its own.
 */
package com.velbevio.crush.init;

import java.io.Serializable;

public class ConfigBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int bpi;
	public boolean c;
	public boolean cbc;
	public int ct;
	public int ei;
	public int ht;
	public int pi;
	public int pt;


}
