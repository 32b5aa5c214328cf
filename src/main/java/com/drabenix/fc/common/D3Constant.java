package com.drabenix.fc.common;

/**
 * Marks the classes that share the D3 connector's constants.
 */
public interface D3Constant
{
}
