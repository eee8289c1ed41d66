// Stand-in for the GalleryFinal function options; the platform picker ignores them, but the photos already selected
// come back first in a multi-pick's result, as GalleryFinal's own picker keeps them checked (stubs/lib).
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class FunctionConfig {
    final List<PhotoInfo> selected = new ArrayList<>();

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        /**
         * The limit is ignored here, while GalleryFinal caps how many photos can be picked.
         */
        public Builder setMutiSelectMaxSize(int maxSize) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setSelected(Collection<PhotoInfo> selected) {
            config.selected.addAll(selected);
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
