/*
 * Maps a JSON response into a tree of plain objects using Gson. The top level carries a
 * more-results flag, a status integer and a list of items, and each item nests author,
 * author-stats, challenge, music, duet, stats, text-extra and video objects. Every class here has
 * a static objectFromData that parses a JSON string straight into that class, so a caller can
 * parse the whole response or any single nested object on its own. Gson fills the private fields
 * by reflection, matching each JSON key to the exact field name. The getters and setters only read
 * and write those fields.
 */
package com.pridatia.PSIRemote_Model;

import com.google.gson.Gson;

import java.util.List;

/**
 * Root of the tree. Gson builds it through the implicit no-argument constructor, so a key missing
 * from the input leaves its field at the Java default (false, 0 or null), and JSON keys with no
 * matching field are ignored.
 */
public class M_Tiktok {
    /**
     * Read from the JSON key hasMore. A missing key yields false, which cannot be told apart from
     * an explicit false in the input.
     */
    private boolean hasMore;
    /**
     * Filled from a JSON array, with each element parsed as an ItemListDTO. A missing key or a
     * JSON null leaves this null rather than an empty list, so callers must check before
     * iterating.
     */
    private List<ItemListDTO> itemList;
    /**
     * Declared int, so a value outside the int range, or one with a fraction such as 1.5, makes
     * Gson throw JsonSyntaxException and no object is returned. A missing key gives 0, the same as
     * an explicit 0.
     */
    private int statusCode;

    /**
     * Parses a full response with a new Gson instance on every call. Malformed JSON throws
     * JsonSyntaxException, and a null string returns null. Example:
     * {"statusCode":0,"hasMore":true,"itemList":[{"id":"7"}]} gives statusCode 0, hasMore true and
     * one item whose getId() is "7", with every other item field at its default.
     */
    public static M_Tiktok objectFromData(String str) {

        return new Gson().fromJson(str, M_Tiktok.class);
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public List<ItemListDTO> getItemList() {
        return itemList;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Gson writes fields directly during parsing and does not go through setters. Logic added to a
     * setter would therefore not run for parsed data, only for later explicit calls.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Keeps the passed reference, so later changes to the caller's list show through getItemList.
     */
    public void setItemList(List<ItemListDTO> itemList) {
        this.itemList = itemList;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * One element of itemList. Because it is a static nested class, it can be created without an
     * enclosing M_Tiktok instance, which is what lets its own objectFromData work on a lone item.
     */
    public static class ItemListDTO {
        private AuthorDTO author;
        private AuthorStatsDTO authorStats;
        private List<ChallengesDTO> challenges;
        /**
         * Stored as int, so a value above 2147483647 in the input makes the whole parse fail with
         * JsonSyntaxException rather than wrapping around.
         */
        private int createTime;
        private String desc;
        private boolean digged;
        private int duetDisplay;
        private boolean duetEnabled;
        private DuetInfoDTO duetInfo;
        private boolean forFriend;
        private String id;
        /**
         * Gson matches this field to the JSON key isAd. The accessors are named isIsAd and setIsAd
         * because the is prefix is added to the full field name.
         */
        private boolean isAd;
        private int itemCommentStatus;
        private boolean itemMute;
        private MusicDTO music;
        /**
         * The spelling officalItem is what Gson matches against the JSON key. Renaming the field
         * would stop the value from being read, and it would silently stay false.
         */
        private boolean officalItem;
        private boolean originalItem;
        private boolean privateItem;
        private boolean secret;
        private boolean shareEnabled;
        private boolean showNotPass;
        private StatsDTO stats;
        private int stitchDisplay;
        private boolean stitchEnabled;
        private List<TextExtraDTO> textExtra;
        private VideoDTO video;
        /**
         * Matched to the JSON key vl1 like every other field. A missing key gives false.
         */
        private boolean vl1;

        /**
         * Parses one item object on its own, without the surrounding response. This works, for
         * example, on a single element taken out of the itemList array, and it follows the same
         * default and error rules as the root parser.
         */
        public static ItemListDTO objectFromData(String str) {

            return new Gson().fromJson(str, ItemListDTO.class);
        }

        public AuthorDTO getAuthor() {
            return author;
        }

        public AuthorStatsDTO getAuthorStats() {
            return authorStats;
        }

        /**
         * Null when the item JSON has no challenges key. An empty JSON array gives an empty list
         * instead, so the two cases differ for callers.
         */
        public List<ChallengesDTO> getChallenges() {
            return challenges;
        }

        public int getCreateTime() {
            return createTime;
        }

        public String getDesc() {
            return desc;
        }

        public int getDuetDisplay() {
            return duetDisplay;
        }

        public DuetInfoDTO getDuetInfo() {
            return duetInfo;
        }

        public String getId() {
            return id;
        }

        public int getItemCommentStatus() {
            return itemCommentStatus;
        }

        public MusicDTO getMusic() {
            return music;
        }

        public StatsDTO getStats() {
            return stats;
        }

        public int getStitchDisplay() {
            return stitchDisplay;
        }

        public List<TextExtraDTO> getTextExtra() {
            return textExtra;
        }

        /**
         * Null when the item has no video object, so chained calls such as
         * getVideo().getPlayAddr() need a check first.
         */
        public VideoDTO getVideo() {
            return video;
        }

        public boolean isDigged() {
            return digged;
        }

        public boolean isDuetEnabled() {
            return duetEnabled;
        }

        public boolean isForFriend() {
            return forFriend;
        }

        public boolean isIsAd() {
            return isAd;
        }

        public boolean isItemMute() {
            return itemMute;
        }

        public boolean isOfficalItem() {
            return officalItem;
        }

        public boolean isOriginalItem() {
            return originalItem;
        }

        public boolean isPrivateItem() {
            return privateItem;
        }

        public boolean isSecret() {
            return secret;
        }

        public boolean isShareEnabled() {
            return shareEnabled;
        }

        public boolean isShowNotPass() {
            return showNotPass;
        }

        public boolean isStitchEnabled() {
            return stitchEnabled;
        }

        public boolean isVl1() {
            return vl1;
        }

        public void setAuthor(AuthorDTO author) {
            this.author = author;
        }

        public void setAuthorStats(AuthorStatsDTO authorStats) {
            this.authorStats = authorStats;
        }

        public void setChallenges(List<ChallengesDTO> challenges) {
            this.challenges = challenges;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDigged(boolean digged) {
            this.digged = digged;
        }

        public void setDuetDisplay(int duetDisplay) {
            this.duetDisplay = duetDisplay;
        }

        public void setDuetEnabled(boolean duetEnabled) {
            this.duetEnabled = duetEnabled;
        }

        public void setDuetInfo(DuetInfoDTO duetInfo) {
            this.duetInfo = duetInfo;
        }

        public void setForFriend(boolean forFriend) {
            this.forFriend = forFriend;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsAd(boolean isAd) {
            this.isAd = isAd;
        }

        public void setItemCommentStatus(int itemCommentStatus) {
            this.itemCommentStatus = itemCommentStatus;
        }

        public void setItemMute(boolean itemMute) {
            this.itemMute = itemMute;
        }

        public void setMusic(MusicDTO music) {
            this.music = music;
        }

        public void setOfficalItem(boolean officalItem) {
            this.officalItem = officalItem;
        }

        public void setOriginalItem(boolean originalItem) {
            this.originalItem = originalItem;
        }

        public void setPrivateItem(boolean privateItem) {
            this.privateItem = privateItem;
        }

        public void setSecret(boolean secret) {
            this.secret = secret;
        }

        public void setShareEnabled(boolean shareEnabled) {
            this.shareEnabled = shareEnabled;
        }

        public void setShowNotPass(boolean showNotPass) {
            this.showNotPass = showNotPass;
        }

        public void setStats(StatsDTO stats) {
            this.stats = stats;
        }

        public void setStitchDisplay(int stitchDisplay) {
            this.stitchDisplay = stitchDisplay;
        }

        public void setStitchEnabled(boolean stitchEnabled) {
            this.stitchEnabled = stitchEnabled;
        }

        public void setTextExtra(List<TextExtraDTO> textExtra) {
            this.textExtra = textExtra;
        }

        public void setVideo(VideoDTO video) {
            this.video = video;
        }

        public void setVl1(boolean vl1) {
            this.vl1 = vl1;
        }

        /**
         * Author of an item, filled from its nested author object. The numeric setting fields are
         * kept as raw ints, and nothing here maps them to named values.
         */
        public static class AuthorDTO {
            private String avatarLarger;
            private String avatarMedium;
            private String avatarThumb;
            private int commentSetting;
            private int duetSetting;
            private boolean ftc;
            private String id;
            /**
             * Read through isIsADVirtual and written through setIsADVirtual, again because the
             * accessor prefix is added to a field name that already starts with is.
             */
            private boolean isADVirtual;
            private String nickname;
            private boolean openFavorite;
            private boolean privateAccount;
            /**
             * Raw int copied from the input. A missing key gives 0, which looks the same as a real
             * 0.
             */
            private int relation;
            private String secUid;
            private boolean secret;
            private String signature;
            private int stitchSetting;
            private String uniqueId;
            private boolean verified;

            /**
             * Parses a standalone author object with its own Gson instance. It is useful when only
             * that fragment of JSON is at hand.
             */
            public static AuthorDTO objectFromData(String str) {

                return new Gson().fromJson(str, AuthorDTO.class);
            }

            public String getAvatarLarger() {
                return avatarLarger;
            }

            public String getAvatarMedium() {
                return avatarMedium;
            }

            public String getAvatarThumb() {
                return avatarThumb;
            }

            public int getCommentSetting() {
                return commentSetting;
            }

            public int getDuetSetting() {
                return duetSetting;
            }

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public int getRelation() {
                return relation;
            }

            public String getSecUid() {
                return secUid;
            }

            public String getSignature() {
                return signature;
            }

            public int getStitchSetting() {
                return stitchSetting;
            }

            public String getUniqueId() {
                return uniqueId;
            }

            public boolean isFtc() {
                return ftc;
            }

            public boolean isIsADVirtual() {
                return isADVirtual;
            }

            public boolean isOpenFavorite() {
                return openFavorite;
            }

            public boolean isPrivateAccount() {
                return privateAccount;
            }

            public boolean isSecret() {
                return secret;
            }

            public boolean isVerified() {
                return verified;
            }

            public void setAvatarLarger(String avatarLarger) {
                this.avatarLarger = avatarLarger;
            }

            public void setAvatarMedium(String avatarMedium) {
                this.avatarMedium = avatarMedium;
            }

            public void setAvatarThumb(String avatarThumb) {
                this.avatarThumb = avatarThumb;
            }

            public void setCommentSetting(int commentSetting) {
                this.commentSetting = commentSetting;
            }

            public void setDuetSetting(int duetSetting) {
                this.duetSetting = duetSetting;
            }

            public void setFtc(boolean ftc) {
                this.ftc = ftc;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsADVirtual(boolean isADVirtual) {
                this.isADVirtual = isADVirtual;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setOpenFavorite(boolean openFavorite) {
                this.openFavorite = openFavorite;
            }

            public void setPrivateAccount(boolean privateAccount) {
                this.privateAccount = privateAccount;
            }

            public void setRelation(int relation) {
                this.relation = relation;
            }

            public void setSecUid(String secUid) {
                this.secUid = secUid;
            }

            public void setSecret(boolean secret) {
                this.secret = secret;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public void setStitchSetting(int stitchSetting) {
                this.stitchSetting = stitchSetting;
            }

            public void setUniqueId(String uniqueId) {
                this.uniqueId = uniqueId;
            }

            public void setVerified(boolean verified) {
                this.verified = verified;
            }
        }

        /**
         * Music attached to an item. The cover fields and playUrl are stored exactly as the input
         * gives them, with no URL parsing or checking.
         */
        public static class MusicDTO {
            private String album;
            private String authorName;
            private String coverLarge;
            private String coverMedium;
            private String coverThumb;
            /**
             * Stored as int. A missing key gives 0, and a fractional value makes the parse throw.
             */
            private int duration;
            private String id;
            private boolean original;
            private String playUrl;
            private String title;

            public static MusicDTO objectFromData(String str) {

                return new Gson().fromJson(str, MusicDTO.class);
            }

            public String getAlbum() {
                return album;
            }

            public String getAuthorName() {
                return authorName;
            }

            public String getCoverLarge() {
                return coverLarge;
            }

            public String getCoverMedium() {
                return coverMedium;
            }

            public String getCoverThumb() {
                return coverThumb;
            }

            public int getDuration() {
                return duration;
            }

            public String getId() {
                return id;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public String getTitle() {
                return title;
            }

            public boolean isOriginal() {
                return original;
            }

            public void setAlbum(String album) {
                this.album = album;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setCoverLarge(String coverLarge) {
                this.coverLarge = coverLarge;
            }

            public void setCoverMedium(String coverMedium) {
                this.coverMedium = coverMedium;
            }

            public void setCoverThumb(String coverThumb) {
                this.coverThumb = coverThumb;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOriginal(boolean original) {
                this.original = original;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * All four counters are int. A count above 2147483647, such as a playCount of 3000000000,
         * makes Gson throw JsonSyntaxException, and the entire enclosing parse fails, not just
         * this object.
         */
        public static class StatsDTO {
            private int commentCount;
            private int diggCount;
            private int playCount;
            private int shareCount;

            /**
             * Parses a bare stats object such as {"playCount":10,"diggCount":2}. This gives
             * playCount 10, diggCount 2 and both other counters 0.
             */
            public static StatsDTO objectFromData(String str) {

                return new Gson().fromJson(str, StatsDTO.class);
            }

            public int getCommentCount() {
                return commentCount;
            }

            public int getDiggCount() {
                return diggCount;
            }

            public int getPlayCount() {
                return playCount;
            }

            public int getShareCount() {
                return shareCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public void setDiggCount(int diggCount) {
                this.diggCount = diggCount;
            }

            public void setPlayCount(int playCount) {
                this.playCount = playCount;
            }

            public void setShareCount(int shareCount) {
                this.shareCount = shareCount;
            }
        }

        /**
         * Holds a single string. When the item JSON has no duetInfo key, getDuetInfo() on the item
         * returns null, so check it before reading duetFromId.
         */
        public static class DuetInfoDTO {
            private String duetFromId;

            public static DuetInfoDTO objectFromData(String str) {

                return new Gson().fromJson(str, DuetInfoDTO.class);
            }

            public String getDuetFromId() {
                return duetFromId;
            }

            public void setDuetFromId(String duetFromId) {
                this.duetFromId = duetFromId;
            }
        }

        /**
         * Mixes integer widths. heart and heartCount are long and accept values up to
         * 9223372036854775807, while the other four counters are int and fail above 2147483647.
         * For example, a heartCount of 5000000000 parses, but a followerCount of the same value
         * aborts the parse.
         */
        public static class AuthorStatsDTO {
            private int diggCount;
            private int followerCount;
            private int followingCount;
            /**
             * heart and heartCount are filled from separate keys, and nothing here keeps them
             * equal or derives one from the other.
             */
            private long heart;
            private long heartCount;
            private int videoCount;

            public static AuthorStatsDTO objectFromData(String str) {

                return new Gson().fromJson(str, AuthorStatsDTO.class);
            }

            public int getDiggCount() {
                return diggCount;
            }

            public int getFollowerCount() {
                return followerCount;
            }

            public int getFollowingCount() {
                return followingCount;
            }

            public long getHeart() {
                return heart;
            }

            public long getHeartCount() {
                return heartCount;
            }

            public int getVideoCount() {
                return videoCount;
            }

            public void setDiggCount(int diggCount) {
                this.diggCount = diggCount;
            }

            public void setFollowerCount(int followerCount) {
                this.followerCount = followerCount;
            }

            public void setFollowingCount(int followingCount) {
                this.followingCount = followingCount;
            }

            public void setHeart(long heart) {
                this.heart = heart;
            }

            public void setHeartCount(long heartCount) {
                this.heartCount = heartCount;
            }

            public void setVideoCount(int videoCount) {
                this.videoCount = videoCount;
            }
        }

        /**
         * One element of the item's textExtra array. start and end are ints read as given, and
         * nothing here checks their order or range.
         */
        public static class TextExtraDTO {
            private String awemeId;
            private int end;
            private String hashtagId;
            private String hashtagName;
            /**
             * Read through isIsCommerce, since the is prefix is added to the full field name.
             */
            private boolean isCommerce;
            private String secUid;
            private int start;
            private int subType;
            private int type;
            private String userId;
            private String userUniqueId;

            /**
             * Parses one text-extra object alone. A missing start or end comes back as 0, the same
             * as an explicit 0.
             */
            public static TextExtraDTO objectFromData(String str) {

                return new Gson().fromJson(str, TextExtraDTO.class);
            }

            public String getAwemeId() {
                return awemeId;
            }

            public int getEnd() {
                return end;
            }

            public String getHashtagId() {
                return hashtagId;
            }

            public String getHashtagName() {
                return hashtagName;
            }

            public String getSecUid() {
                return secUid;
            }

            public int getStart() {
                return start;
            }

            public int getSubType() {
                return subType;
            }

            public int getType() {
                return type;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserUniqueId() {
                return userUniqueId;
            }

            public boolean isIsCommerce() {
                return isCommerce;
            }

            public void setAwemeId(String awemeId) {
                this.awemeId = awemeId;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public void setHashtagId(String hashtagId) {
                this.hashtagId = hashtagId;
            }

            public void setHashtagName(String hashtagName) {
                this.hashtagName = hashtagName;
            }

            public void setIsCommerce(boolean isCommerce) {
                this.isCommerce = isCommerce;
            }

            public void setSecUid(String secUid) {
                this.secUid = secUid;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public void setSubType(int subType) {
                this.subType = subType;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserUniqueId(String userUniqueId) {
                this.userUniqueId = userUniqueId;
            }
        }

        /**
         * Video details of an item. The address and cover fields are plain strings taken as given.
         */
        public static class VideoDTO {
            /**
             * Stored as int, so an out-of-range or fractional bitrate in the input makes the parse
             * throw.
             */
            private int bitrate;
            private String codecType;
            private String cover;
            private String definition;
            private String downloadAddr;
            private int duration;
            private String dynamicCover;
            private String encodeUserTag;
            private String encodedType;
            private String format;
            /**
             * height and width are ints, while ratio and definition are strings. Nothing here
             * computes or checks ratio against width and height.
             */
            private int height;
            private String id;
            private String originCover;
            private String playAddr;
            private String ratio;
            private String reflowCover;
            /**
             * Filled from a JSON array of strings. It is null when the key is missing, and a
             * non-string element makes the parse throw.
             */
            private List<String> shareCover;
            private String videoQuality;
            private int width;

            public static VideoDTO objectFromData(String str) {

                return new Gson().fromJson(str, VideoDTO.class);
            }

            public int getBitrate() {
                return bitrate;
            }

            public String getCodecType() {
                return codecType;
            }

            public String getCover() {
                return cover;
            }

            public String getDefinition() {
                return definition;
            }

            public String getDownloadAddr() {
                return downloadAddr;
            }

            public int getDuration() {
                return duration;
            }

            public String getDynamicCover() {
                return dynamicCover;
            }

            public String getEncodeUserTag() {
                return encodeUserTag;
            }

            public String getEncodedType() {
                return encodedType;
            }

            public String getFormat() {
                return format;
            }

            public int getHeight() {
                return height;
            }

            public String getId() {
                return id;
            }

            public String getOriginCover() {
                return originCover;
            }

            public String getPlayAddr() {
                return playAddr;
            }

            public String getRatio() {
                return ratio;
            }

            public String getReflowCover() {
                return reflowCover;
            }

            /**
             * Returns the stored list itself, so changes made through it affect this object.
             */
            public List<String> getShareCover() {
                return shareCover;
            }

            public String getVideoQuality() {
                return videoQuality;
            }

            public int getWidth() {
                return width;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public void setCodecType(String codecType) {
                this.codecType = codecType;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setDefinition(String definition) {
                this.definition = definition;
            }

            public void setDownloadAddr(String downloadAddr) {
                this.downloadAddr = downloadAddr;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setDynamicCover(String dynamicCover) {
                this.dynamicCover = dynamicCover;
            }

            public void setEncodeUserTag(String encodeUserTag) {
                this.encodeUserTag = encodeUserTag;
            }

            public void setEncodedType(String encodedType) {
                this.encodedType = encodedType;
            }

            public void setFormat(String format) {
                this.format = format;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOriginCover(String originCover) {
                this.originCover = originCover;
            }

            public void setPlayAddr(String playAddr) {
                this.playAddr = playAddr;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            public void setReflowCover(String reflowCover) {
                this.reflowCover = reflowCover;
            }

            public void setShareCover(List<String> shareCover) {
                this.shareCover = shareCover;
            }

            public void setVideoQuality(String videoQuality) {
                this.videoQuality = videoQuality;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * One element of the item's challenges array. Like TextExtraDTO, it exposes isCommerce
         * through isIsCommerce and setIsCommerce.
         */
        public static class ChallengesDTO {
            private String coverLarger;
            private String coverMedium;
            private String coverThumb;
            private String desc;
            private String id;
            private boolean isCommerce;
            private String profileLarger;
            private String profileMedium;
            private String profileThumb;
            private String title;

            /**
             * Parses one challenge object alone, with the same field-name matching and defaults as
             * the other parsers.
             */
            public static ChallengesDTO objectFromData(String str) {

                return new Gson().fromJson(str, ChallengesDTO.class);
            }

            public String getCoverLarger() {
                return coverLarger;
            }

            public String getCoverMedium() {
                return coverMedium;
            }

            public String getCoverThumb() {
                return coverThumb;
            }

            public String getDesc() {
                return desc;
            }

            public String getId() {
                return id;
            }

            public String getProfileLarger() {
                return profileLarger;
            }

            public String getProfileMedium() {
                return profileMedium;
            }

            public String getProfileThumb() {
                return profileThumb;
            }

            public String getTitle() {
                return title;
            }

            public boolean isIsCommerce() {
                return isCommerce;
            }

            public void setCoverLarger(String coverLarger) {
                this.coverLarger = coverLarger;
            }

            public void setCoverMedium(String coverMedium) {
                this.coverMedium = coverMedium;
            }

            public void setCoverThumb(String coverThumb) {
                this.coverThumb = coverThumb;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsCommerce(boolean isCommerce) {
                this.isCommerce = isCommerce;
            }

            public void setProfileLarger(String profileLarger) {
                this.profileLarger = profileLarger;
            }

            public void setProfileMedium(String profileMedium) {
                this.profileMedium = profileMedium;
            }

            public void setProfileThumb(String profileThumb) {
                this.profileThumb = profileThumb;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
