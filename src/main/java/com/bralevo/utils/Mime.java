/*
 * Registry of MIME types split into subclasses for app, text, image, audio and video, each with
 * predefined constants. Each constructor registers the new instance in two static maps, one from
 * type string to instance and one from file extension to every instance using it. The subclasses'
 * byExtension and byType methods look an instance up in these maps and keep it only if it is of
 * their own class. One extension can belong to several classes, for example "mp4" to both Audio
 * and Video, and the class filter picks among them.
 */
package com.bralevo.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Mime {

    /**
     * Both maps are shared by all subclasses and filled only by constructors. A subclass's
     * constants are registered only once that subclass has been initialized, so lookups before
     * then miss them.
     */
    private static Map<String, Set<Mime>> extMap = new HashMap<>();
    private static Map<String, Mime> typeMap = new HashMap<>();
    private String type;

    /**
     * A later instance with the same type string replaces the earlier entry in typeMap. An
     * instance with no extensions is reachable only by type.
     */
    protected Mime(String type, String...extensions) {
        this.type = type;

        typeMap.put(type, this);

        for (String ext: extensions) {
            Set<Mime> mimes = extMap.get(ext);
            if (mimes == null) {
                mimes = new HashSet<>();
                extMap.put(ext, mimes);
            }
            mimes.add(this);
        }
    }

    public String type() {
        return this.type;
    }

    @Override
    public String toString() {
        return type();
    }

    /**
     * An exact, case-sensitive lookup that returns null for an unknown type.
     */
    public static Mime detectType(String type) {
        return typeMap.get(type);
    }

    /**
     * The extension is lower-cased and trimmed first, so " PNG" finds "png". It returns null, not
     * an empty set, when nothing matches, and a null extension throws.
     */
    public static Set<Mime> detect(String extension) {
        return extMap.get(extension.toLowerCase().trim());
    }

    /**
     * A type found but not of the wanted class is treated the same as not found.
     */
    protected static Mime detectType(String type, Filter<Mime> filter) {
        Mime res = detectType(type);
        if (res == null || !filter.accept(res)) {
            res = null;
        }
        return res;
    }

    /**
     * The sets are HashSets with no defined order, so if several instances of the same class
     * shared an extension, the one returned would be arbitrary.
     */
    protected static Mime detectFirst(String ext, Filter<Mime> filter) {
        Set<Mime> applicable = detect(ext);
        if (applicable != null ) {
            for (Mime mime : applicable) {
                if (filter.accept(mime)) {
                    return mime;
                }
            }
        }
        return null;
    }

    public static class App extends Mime {
        public App(String type, String...extensions) {
            super(type, extensions);
        }

        public static final App BIN = new App("application/octet-stream");
        public static final App JSON = new App("application/json", "json");
        public static final App JS = new App("application/javascript", "js");
        /**
         * "xml" is registered here and in Text.XML, so the generic detect returns both, and each
         * class's lookup keeps only its own.
         */
        public static final App XHTML = new App("application/xhtml+xml", "xhtml", "xml");
    }

    public static class Text extends Mime {
        public Text(String type, String...extensions) {
            super(type, extensions);
        }
        public static final Text PLAIN = new Text("text/plain");
        public static final Text XML = new Text("text/xml", "xml");
        public static final Text HTML = new Text("text/html", "html", "htm");
        public static final Text CSS = new Text("text/css", "css");
        public static final Text JS = new Text("text/javascript", "js");

        /**
         * The filter keeps only Text instances, so Text.byExtension("js") returns Text.JS rather
         * than App.JS.
         */
        static final Filter<Mime> filter = new Filter<Mime>() {
            @Override
            public boolean accept(Mime item) {
                return item instanceof Text;
            }
        };

        /**
         * The cast is safe because the filter admits only Text instances; null is returned when no
         * text type uses the extension.
         */
        public static Text byExtension(String ext) {
            return (Text)detectFirst(ext, filter);
        }
        public static Text byType(String type) {
            return (Text)detectType(type, filter);
        }

    }

    public static class Image extends Mime {
        public Image(String type, String...extensions) {
            super(type, extensions);
        }
        public static final Image JPEG = new Image("image/jpeg", "jpeg", "jpg");
        public static final Image PNG = new Image("image/png", "png");
        public static final Image GIF = new Image("image/gif", "gif");
        public static final Image SVG = new Image("image/svg+xml", "svg");
        public static final Image PJPEG = new Image("image/pjpeg", "pjpeg", "pjpg");
        public static final Image ICO = new Image("image/vnd.microsoft.icon", "ico");

        /**
         * Restricts the shared lookups to Image instances, so the casts in byExtension and byType
         * cannot fail.
         */
        static final Filter<Mime> filter = new Filter<Mime>() {
            @Override
            public boolean accept(Mime item) {
                return item instanceof Image;
            }
        };

        public static Image byExtension(String ext) {
            return (Image)detectFirst(ext, filter);
        }
        public static Image byType(String type) {
            return (Image)detectType(type, filter);
        }

    }

    /**
     * Common parent of Audio and Video with no constants of its own; its constructor is protected,
     * so only subclasses create instances.
     */
    public static class Media extends Mime {
        protected Media(String type, String...extensions) {
            super(type, extensions);
        }
    }

    public static class Audio extends Media {

        public Audio(String type, String...extensions) {
            super(type, extensions);
        }

        public static final Audio BASIC = new Audio("audio/basic");
        public static final Audio WAV = new Audio("audio/wav", "wav");
        public static final Audio MP3 = new Audio("audio/mpeg", "mp3");
        public static final Audio OGG = new Audio("audio/ogg", "ogg");
        public static final Audio MP4 = new Audio("audio/mp4", "mp4");
        public static final Audio VORBIS = new Audio("audio/vorbis");
        public static final Audio WMA = new Audio("audio/x-ms-wma", "wma");
        public static final Audio REAL = new Audio("audio/vnd.rn-realaudio", "ra");
        public static final Audio WEBM = new Audio("audio/webm", "webm");
        public static final Audio MKA = new Audio("audio/x-matroska", "mka");

        /**
         * Needed because "mp4" and "webm" are also registered by Video; Audio.byExtension("webm")
         * returns Audio.WEBM.
         */
        static final Filter<Mime> filter = new Filter<Mime>() {
            @Override
            public boolean accept(Mime item) {
                return item instanceof Audio;
            }
        };

        public static Audio byExtension(String ext) {
            return (Audio)detectFirst(ext, filter);
        }
        public static Audio byType(String type) {
            return (Audio)detectType(type, filter);
        }

    }

    public static class Video extends Media {

        public Video(String type, String...extensions) {
            super(type, extensions);
        }

        public static final Video MPEG = new Video("video/mpeg", "mpeg", "mpg");
        public static final Video MP4 = new Video("video/mp4", "mp4");
        public static final Video M4V = new Video("video/x-m4v", "m4v");
        public static final Video FLV = new Video("video/x-flv", "flv");
        public static final Video OGG = new Video("video/ogg", "ogv");
        public static final Video WMV = new Video("video/x-ms-wmv", "wmv");
        public static final Video QTIME = new Video("video/quicktime", "mov", "qt");
        public static final Video WEBM = new Video("video/webm", "webm");
        public static final Video MKV = new Video("video/x-matroska", "mkv", "mk3d");

        /**
         * Admits only Video instances, so Video.byType("audio/mp4") returns null even though that
         * type is registered.
         */
        static final Filter<Mime> filter = new Filter<Mime>() {
            @Override
            public boolean accept(Mime item) {
                return item instanceof Video;
            }
        };

        public static Video byExtension(String ext) {
            return (Video)detectFirst(ext, filter);
        }
        public static Video byType(String type) {
            return (Video)detectType(type, filter);
        }
    }

}
