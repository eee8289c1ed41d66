// Stand-in for the GalleryFinal function options; the platform picker ignores them (stubs/lib).
package cn.finalteam.galleryfinal;

import java.util.Collection;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class FunctionConfig {
    public static class Builder {
        public Builder setMutiSelectMaxSize(int maxSize) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setSelected(Collection<PhotoInfo> selected) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
