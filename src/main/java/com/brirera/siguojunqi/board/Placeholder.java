/*
 * Declares an empty final class with no fields or methods.
 */
package com.brirera.siguojunqi.board;

public final class Placeholder {
}
