/* Stand-in for a map SDK result type that the app names but the stand-in search never returns. */
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
