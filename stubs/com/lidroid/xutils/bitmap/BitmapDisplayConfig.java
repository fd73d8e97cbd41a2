// Stand-in for xUtils 2's BitmapDisplayConfig: handed to the load callback; it holds no settings here.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
