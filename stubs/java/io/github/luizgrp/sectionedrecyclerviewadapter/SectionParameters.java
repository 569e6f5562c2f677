// Stand-in for SectionedRecyclerViewAdapter 1.x (io.github.luizgrp.sectionedrecyclerviewadapter):
// not served by any registry here. Written against AndroidX RecyclerView.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionParameters {

    final int itemResourceId;
    final Integer headerResourceId;
    final Integer emptyResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
        emptyResourceId = builder.emptyResourceId;
    }

    /**
     * Only header and empty layouts can be set in this stub, whereas the library's builder also
     * takes footer, loading and failed layouts.
     */
    public static class Builder {
        private final int itemResourceId;
        private Integer headerResourceId;
        private Integer emptyResourceId;

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public Builder emptyResourceId(int emptyResourceId) {
            this.emptyResourceId = emptyResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
