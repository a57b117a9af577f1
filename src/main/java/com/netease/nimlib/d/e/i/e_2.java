/*
 * Behaves exactly as g_2 and reads one long; only its annotation values differ.
 */
package com.netease.nimlib.d.e.i;

@com.netease.nimlib.d.e.b_2(a = 7, b = "24")
public class e_2 extends g_2 {

}
