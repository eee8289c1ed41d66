// Stand-in for the GalleryFinal theme (stubs/lib).
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig CYAN = new ThemeConfig();
}
