// Stand-in for Matisse's CaptureStrategy: where camera shots would be stored; the system picker takes no shots.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
