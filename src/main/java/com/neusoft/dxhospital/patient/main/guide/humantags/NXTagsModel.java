/*
 * Holds a symptom tag layout as a JSON string, plus the model that Gson reads it into. The JSON is
 * an object with a tags array of eight entries, and each entry maps by field name onto Tag. Tag
 * has getters only, so its values come solely from parsing.
 */
package com.neusoft.dxhospital.patient.main.guide.humantags;

import java.util.List;

/**
 * Symptom tags around the body figure, read with Gson from tagString. Sizes and places are pixels;
 * textColor 1 is dark, 0 gray.
 */
public class NXTagsModel {
    /**
     * Public and not final, so any code can replace the layout before it is parsed.
     */
    public static String tagString = "{\"tags\":["
            + "{\"text\":\"头痛\",\"textSize\":\"16\",\"textColor\":1,\"borderColor\":\"#1E88E5\",\"width\":120,\"height\":56,\"x\":40,\"y\":60},"
            + "{\"text\":\"发热\",\"textSize\":\"14\",\"textColor\":0,\"borderColor\":\"#FF7043\",\"width\":100,\"height\":50,\"x\":600,\"y\":80},"
            + "{\"text\":\"咳嗽\",\"textSize\":\"14\",\"textColor\":1,\"borderColor\":\"#43A047\",\"width\":100,\"height\":50,\"x\":30,\"y\":260},"
            + "{\"text\":\"胸闷\",\"textSize\":\"16\",\"textColor\":0,\"borderColor\":\"#8E24AA\",\"width\":120,\"height\":56,\"x\":610,\"y\":300},"
            + "{\"text\":\"腹痛\",\"textSize\":\"16\",\"textColor\":1,\"borderColor\":\"#F4511E\",\"width\":120,\"height\":56,\"x\":40,\"y\":480},"
            + "{\"text\":\"腰痛\",\"textSize\":\"14\",\"textColor\":0,\"borderColor\":\"#00897B\",\"width\":100,\"height\":50,\"x\":620,\"y\":520},"
            + "{\"text\":\"关节痛\",\"textSize\":\"14\",\"textColor\":1,\"borderColor\":\"#3949AB\",\"width\":130,\"height\":50,\"x\":30,\"y\":720},"
            + "{\"text\":\"乏力\",\"textSize\":\"14\",\"textColor\":0,\"borderColor\":\"#757575\",\"width\":100,\"height\":50,\"x\":620,\"y\":760}"
            + "]}";

    /**
     * Filled by Gson through reflection; stays null when the JSON has no tags key.
     */
    private List<Tag> tags;

    public List<Tag> getTags() {
        return tags;
    }

    public static class Tag {
        private String text;
        /**
         * Kept as a String because the JSON quotes it, as in "16"; callers must parse it before
         * using it as a size.
         */
        private String textSize;
        private int textColor;
        /**
         * A hex color string such as #1E88E5, in the form Color.parseColor accepts.
         */
        private String borderColor;
        private int width;
        private int height;
        private int x;
        private int y;

        public String getText() {
            return text;
        }

        public String getTextSize() {
            return textSize;
        }

        public int getTextColor() {
            return textColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
