/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.renretix.punchab;

public class actor {
}
