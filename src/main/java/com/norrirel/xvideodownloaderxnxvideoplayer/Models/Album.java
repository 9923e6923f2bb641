/*
 * Holds one media bucket's id, name, a path, an item count and a media type as plain mutable
 * fields with matching getters and setters; nothing is validated or derived.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Models;

public class Album {


        public String dMediaBucketId;
        public String dMediaBucketName;
        public String dMediaPath;
        public int dCount;
        public int dMediaType;

        /**
         * Arguments are stored as given, in the same order as the fields; null strings are kept
         * and later print as null in toString.
         */
        public Album(String dMediaBucketId, String dMediaBucketName, String dMediaPath, int dCount, int dMediaType) {
            this.dMediaBucketId = dMediaBucketId;
            this.dMediaBucketName = dMediaBucketName;
            this.dMediaPath = dMediaPath;
            this.dCount = dCount;
            this.dMediaType = dMediaType;
        }

        public int getCount() {
            return dCount;
        }

        public String getMediaBucketId() {
            return dMediaBucketId;
        }

        public String getMediaBucketName() {
            return dMediaBucketName;
        }

        public String getMediaPath() {
            return dMediaPath;
        }

        public int getMediaType() {
            return dMediaType;
        }

        /**
         * Overwrites the stored count; it is not tied to any list, so callers must keep it in step
         * with the bucket's items.
         */
        public void setCount(int dCount) {
            this.dCount = dCount;
        }

        public void setMediaBucketId(String dMediaBucketId) {
            this.dMediaBucketId = dMediaBucketId;
        }

        public void setMediaBucketName(String dMediaBucketName) {
            this.dMediaBucketName = dMediaBucketName;
        }

        public void setMediaPath(String dMediaPath) {
            this.dMediaPath = dMediaPath;
        }

        public void setMediaType(int dMediaType) {
            this.dMediaType = dMediaType;
        }

        /**
         * Joins the five fields with single spaces inside braces, for example id 12, name Camera,
         * path /p, count 3, type 1 gives "Album{ 12 Camera /p 3 1 }"; values are not quoted.
         */
        @Override
        public String toString() {
            return "Album{ " +
                    dMediaBucketId + " " +
                    dMediaBucketName + " " +
                    dMediaPath + " " +
                    dCount + " " + dMediaType +
                    " }";
        }
    }
