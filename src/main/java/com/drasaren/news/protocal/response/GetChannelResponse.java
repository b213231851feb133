package com.drasaren.news.protocal.response;

/**
 * A page of a channel, with the channel's title (11).
 */
public class GetChannelResponse extends MbNewsResponse {
    public Channel getChannel;

    public static class Channel extends GetVectorResponse.Vector {
        public Appearance appearance;
    }

    public static class Appearance {
        public String mainTitle = "";
    }
}
