/* Stand-in for the map SDK's overlay: something drawn over the map. */
package com.baidu.mapapi;

public abstract class Overlay {
}
