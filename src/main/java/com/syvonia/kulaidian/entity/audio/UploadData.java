package com.syvonia.kulaidian.entity.audio;

/**
 * vdata of /api/member/upload/audio: {upload:{key}}.
 */
public class UploadData {
    private Upload upload;

    public Upload getUpload() {
        return upload;
    }

    public static class Upload {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
