/*
 * Declares an empty class in the tools package, with no members.
 */
package com.health.prdemknd.www.hamirpur.tools;

public class NetworkCall {
}
