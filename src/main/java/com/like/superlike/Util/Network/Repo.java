/*
 * Declares an empty public class with no fields or methods.
 */
package com.like.superlike.Util.Network;

public class Repo {
}
