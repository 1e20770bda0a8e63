/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections;

public class BlueToothConnection {
	
}
