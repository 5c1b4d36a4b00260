/*
 * Holds one video's details as plain strings and carries it between screens as a Parcelable, e.g.
 * inside an intent extra.
 */
package rennonor.hdvideoplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Track implements Parcelable {
    private String id;
    private String title;
    private String type;
    private String path;
    private String channelTitle;
    private String channelId;
    private String duration;
    private String publishedAt;
    private String albumId;
    private String thumbnailURL;
    private boolean video;

    /**
     * Leaves every field null and video false; callers fill it through the setters, as
     * PlaylistHelper.cursorToTrack does.
     */
    public Track() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one method
     * must go at the same place in the other, or every later field is read shifted.
     */
    protected Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        path = in.readString();
        channelTitle = in.readString();
        channelId = in.readString();
        duration = in.readString();
        publishedAt = in.readString();
        albumId = in.readString();
        thumbnailURL = in.readString();
        // The flag arrives as one byte, 1 for true and 0 for false.
        video = in.readByte() != 0;
    }

    /**
     * Used by the platform to rebuild tracks from a parcel, e.g. for getParcelableExtra or a
     * parcelable array list extra.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null; Parcel carries null strings as such.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(path);
        dest.writeString(channelTitle);
        dest.writeString(channelId);
        dest.writeString(duration);
        dest.writeString(publishedAt);
        dest.writeString(albumId);
        dest.writeString(thumbnailURL);
        dest.writeByte((byte) (video ? 1 : 0));
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /**
     * Same value as getTitle.
     */
    public String getName() { return title; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    public String getChannelTitle() { return channelTitle; }
    public void setChannelTitle(String channelTitle) { this.channelTitle = channelTitle; }

    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }

    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }

    public String getPublishedAt() { return publishedAt; }
    public void setPublishedAt(String publishedAt) { this.publishedAt = publishedAt; }

    public void setAlbumId(String albumId) { this.albumId = albumId; }

    public void setVideo(boolean video) { this.video = video; }

    public String getThumbnailURL() { return thumbnailURL; }
    public void setThumbnailURL(String thumbnailURL) { this.thumbnailURL = thumbnailURL; }
}
