// Stand-in for the GalleryFinal image loader type (stubs/lib).
package cn.finalteam.galleryfinal;

public interface ImageLoader {
}
