/*
 * Turns the JSON body of a comment-list response into a CommentEntity whose infolist holds one
 * InfolistBean per element of the "infolist" array. Every field is read as a string with "" as the
 * default, so absent keys never become null.
 */
package com.eldero.android.product.base.comment.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class CommentResponseParser implements ResponseParser {

    /**
     * No status check is made, so every response goes on to parse.
     */
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public CommentEntity parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // resultType and resultClass are ignored, so this always produces a CommentEntity.
        return parserCommentList(result);
    }

    public CommentEntity parserCommentList(String json) {
        CommentEntity commentEntity = new CommentEntity();
        try {
            ArrayList<CommentEntity.InfolistBean> list = new ArrayList<CommentEntity.InfolistBean>();
            JSONObject resultObject = new JSONObject(json);
            JSONArray jsonArray = resultObject.optJSONArray("infolist");
            // A missing "infolist" array yields an empty list rather than an error. Example:
            // {"infolist":[{"commentid":"7"}]} gives one bean with commentid "7" and every other
            // field "".
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject topic = jsonArray.getJSONObject(i);
                CommentEntity.InfolistBean topicModel = new CommentEntity.InfolistBean();
                topicModel.setCommentid(topic.optString("commentid", ""));
                topicModel.setClienttype(topic.optString("clienttype", ""));
                topicModel.setContext(topic.optString("context", ""));
                topicModel.setInfotime(topic.optString("infotime", ""));
                topicModel.setAddress(topic.optString("address", ""));
                topicModel.setNameimage(topic.optString("nameimage", ""));
                topicModel.setName(topic.optString("name", ""));
                topicModel.setGoodnum(topic.optString("goodnum", ""));
                topicModel.setIsgood(topic.optString("isgood", ""));
                list.add(topicModel);
            }
            commentEntity.setInfolist(list);
        } catch (Exception e) {
            // If the JSON is malformed or an element is not an object, setInfolist is never called
            // and the entity is returned with its default infolist.
            e.printStackTrace();
        }
        return commentEntity;
    }

}
