// Stand-in for the Facebook SDK's AccessToken: no account here, so it carries nothing.
package com.facebook;

public class AccessToken {
}
