// Stand-in for Matisse's GlideEngine: the thumbnail loader; the system picker draws its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
