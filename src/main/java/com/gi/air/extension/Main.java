/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.gi.air.extension;

public class Main
{
}
