// Stand-in for firebase-appindexing's Indexable, which no registry this build uses serves: the fields of
// one entry of the on-device index.
package com.google.firebase.appindexing;

/**
 * Holds only a name, url, description and image; the library's Indexable.Builder also sets
 * keywords, metadata and other properties.
 */
public class Indexable {

    private final String name;
    private final String url;
    private final String description;
    private final String image;

    private Indexable(Builder builder) {
        this.name = builder.name;
        this.url = builder.url;
        this.description = builder.description;
        this.image = builder.image;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private String name;
        private String url;
        private String description;
        private String image;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Indexable build() {
            if (name == null || url == null) {
                throw new IllegalStateException("Indexable needs a name and a url");
            }
            return new Indexable(this);
        }
    }
}
