/*
 * Turns the "comment" array of a response into a list of CommentModel objects. Each key that is
 * present is copied, and the user fields of the nested creator object are flattened into the same
 * model. Missing keys are skipped, and the list is returned even after a failure.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.comment.CommentModel;
import com.telnevik.app.utils.IsJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentParser 
{
	IsJsonObject isJson= new IsJsonObject();
	public List<CommentModel> parseComments(JSONObject response)
	{
		List<CommentModel> comment = new ArrayList<CommentModel>();
		
		try 
		{
			// When the isObj check is not 1, the empty list is returned and the array is never
			// read.
			if (isJson.isObj(response, "comment")==1) 
			{
				JSONArray commentArray = response.getJSONArray("comment");
				for (int i = 0; i < commentArray.length(); i++) 
				{
					CommentModel commentModel= new CommentModel	();
					JSONObject _jsonObject = commentArray.getJSONObject(i);
					
					if (_jsonObject.has("comment_id"))
					{
						commentModel.setComment_id(_jsonObject.getString("comment_id"));
					}
					if (_jsonObject.has("post_id"))
					{
						commentModel.setPost_id(_jsonObject.getString("post_id"));
					}
					if (_jsonObject.has("creator_id"))
					{
						commentModel.setCreator_id(_jsonObject.getString("creator_id"));
					}
					if (_jsonObject.has("main_review"))
					{
						commentModel.setMain_review(_jsonObject.getString("main_review"));
					}
				
					if (_jsonObject.has("message"))
					{
						commentModel.setMessage(_jsonObject.getString("message"));
					}
					
					// Creator fields are read only when the creator key exists. getJSONObject
					// throws if the key is present but its value is not an object.
					if (_jsonObject.has("creator"))
					{
						JSONObject jsonObj= _jsonObject.getJSONObject("creator");
						if (jsonObj.has("user_anoymous"))
						{
							commentModel.setUser_anoymous(jsonObj.getString("user_anoymous"));
						}
						
						if(jsonObj.has("userimage"))
						{
							commentModel.setUserimage(jsonObj.getString("userimage"));
						}
						if(jsonObj.has("userimage60"))
						{
							commentModel.setUserimage60(jsonObj.getString("userimage60"));
						}
						
						if(jsonObj.has("username"))
						{
						commentModel.setUsername(jsonObj.getString("username"));
						}
					}
					
					// There is no catch for each entry, so an exception on any entry ends the
					// loop. The caller gets only the comments added before it, for example two of
					// five if the third is malformed.
					comment.add(commentModel);
				
				}
			}
		
		} catch(Exception e) {
		}
		return comment;
	}

}
