/*
 * Turns an M3U stream into an M3UPlaylist in which each item holds the raw text of one #EXTINF
 * entry and an empty URL.
 */
package com.pridatia.PSIRemote;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class M3UParser {
 


  private final String EXT_M3U = "#EXTM3U";
  private final String EXT_PLAYLIST_NAME = "#tvg-name";
  private final String EXT_INF = "#EXTINF";
  private final String EXT_LOGO = "tvg-logo";
  private final String EXT_URL = "http://";

   private final String TVGID = "tvg-id";
   private final String TVGCHNO = "tvg-chno";



  /**
   * The \A delimiter makes the whole stream a single token; an empty stream has no token, so "" is
   * returned.
   */
  public String convertStreamToString(InputStream is) {
    try {
      return new Scanner(is).useDelimiter("\\A").next();
    } catch (NoSuchElementException e) {
      return "";
    }
  }
  /**
   * Returns the text from the first occurrence of b up to the first occurrence of a, and logs it.
   */
  public static String getSubString(String str,String a,String b){
    int numA = str.indexOf(a);
    int numB = str.indexOf(b);
    Log.d("message",""+str.substring(numB,numA));
    return str.substring(numB,numA);

  }
  // Each #EXTINF entry becomes one item named by its whole text: attributes, title after the comma,
  // then the URL line
  public M3UPlaylist parseFile(InputStream isFile) throws FileNotFoundException {
    M3UPlaylist playlist = null;
List<M3UItem> items = null;
   
      playlist = new M3UPlaylist();
      items = new ArrayList<M3UItem>();
      String md = convertStreamToString(isFile);
      // Splitting on the marker removes it, so each piece starts with the text that followed
      // #EXTINF.
      String[] path=md.split("#EXTINF");

      for(int listMap=0;listMap<path.length;listMap++){
           String data_sting=path[listMap]+"";

          // Pieces containing #EXTM3U are header text and are skipped; empty input still produces
          // one item with an empty name.
          if(!data_sting.contains(EXT_M3U)){
          M3UItem item = new M3UItem();
          String data_sting_array="";

          data_sting_array=data_sting;
          item.setItemName(data_sting_array);
          item.setItemUrl("");
          items.add(item);
        }

      }

      playlist.setPlaylistItems(items);
    return playlist;
  }

}
