/*
 * Holds the keys and preference names the video screens share, builds YouTube Data API search URLs
 * for one channel, and turns a search response into VideoDetails objects. A caller takes an
 * address from getYoutubeUrl or getYoutubeNotificUrl, fetches it, and hands the JSON text to
 * getVideoList, which fills a list the caller supplies. Both URL builders read SEARCH_URL,
 * CHANNEL_ID and API_KEY, so a change to any of them affects every request.
 */
package com.norlebex.ms.aiel.youtube;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Constants {

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String CHANNEL_ID = "YOUR_CHANNEL_ID";
    public static final String VIDEO_ID_KEY = "videoId";
    public static final String VIDEO_TITLE_KEY = "videoTitle";
    public static final String PUBLISHED_AFTER = "publishedAt";
    /**
     * Serves as both the intent extra key and the preference key for the new-video count in
     * YoutubeVideos.
     */
    public static final String NO_OF_NEW_VIDEO = "noofnewvideo";


    /**
     * Name of the SharedPreferences file that YoutubeVideos.onStart writes the count into.
     */
    public static final String YOUTUBE_PREF = "youtubePref";
    public static final int YOUTUBE_NOTIF_ID = 222;
    // The search address; the system property "youtube.api" points it elsewhere.
    public static final String SEARCH_URL = System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3/search");

    // Parses a YouTube search response; the first newCount videos are flagged as new.
    public static void getVideoList(String response, List<VideoDetails> videos, int newCount) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray items = json.getJSONArray("items");

            // Each item must carry id.videoId, snippet.title, snippet.publishedAt,
            // snippet.description and snippet.thumbnails.medium.url, because getJSONObject and
            // getString throw when a key is missing.
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                JSONObject id = item.getJSONObject("id");
                JSONObject snippet = item.getJSONObject("snippet");
                JSONObject thumbs = snippet.getJSONObject("thumbnails");
                JSONObject medium = thumbs.getJSONObject("medium");
                VideoDetails video = new VideoDetails();
                String videoId = id.getString("videoId");
                video.setURL(medium.getString("url"));
                video.setVideoName(snippet.getString("title"));
                video.setPublishedAt(snippet.getString("publishedAt"));
                video.setVideoDesc(snippet.getString("description"));
                video.setVideoId(videoId);
                // Counts down across items in response order, so with newCount = 3 only items 0, 1
                // and 2 get the new badge.
                if (newCount > 0) {
                    video.setNew(true);
                    newCount--;
                } else {
                    video.setNew(false);
                }
                // Appends without clearing, so callers clear the list first to avoid duplicates.
                videos.add(video);
            }
        } catch (Exception e) {
            // A parse failure is only printed, and videos added before the bad item stay in the
            // list while later items are dropped.
            e.printStackTrace();
        }
    }

    /**
     * Results are ordered by date, newest first.
     */
    public static String getYoutubeUrl(int maxResults) {
        return SEARCH_URL + "?order=date&part=snippet" +
                "&channelId="+ CHANNEL_ID +"&type=video&maxResults=" + maxResults + "&key="+ API_KEY;
    }

    /**
     * The datetime goes into the query as given, so it must already be an RFC 3339 timestamp, the
     * form the API accepts for publishedAfter.
     */
    public static String getYoutubeNotificUrl(int maxResults, String datetime) {
        return SEARCH_URL + "?part=snippet"+
                "&channelId="+ CHANNEL_ID +"&type=video&maxResults=" + maxResults + "&order=date" +
                "&publishedAfter="+ datetime +"&key=" + API_KEY;
    }
}
