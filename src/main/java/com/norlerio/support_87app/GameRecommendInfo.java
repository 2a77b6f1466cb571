/*
 * Carries one recommended game's details, all set once by the constructor and read back through
 * getters. The constructor takes id before name and url before imageurl, which is not the field
 * order, so arguments must be supplied in the parameter order shown.
 */
package com.norlerio.support_87app;

public class GameRecommendInfo {
    private String _name;
    private String _id;
    private String _imageurl;
    private String _url;
    private String _bagname;
    private String _loadcondition;
    private String[] _bagversions;
    private String _gametype;
    private String _gamesize;
    private String _gamesource;

    public GameRecommendInfo(String id, String name, String url, String imageurl, String bagname, String bagversions, String gamesize, String gamesource, String gametype, String loadcondition){
        _id = id;
        _name = name;
        _url = url;
        _imageurl = imageurl;
        _bagname = bagname;
        // A null bagversions throws here; "2.0,2.1" is stored as {"2.0","2.1"}.
        _bagversions = bagversions.split(",");
        _gamesize = gamesize;
        _gamesource = gamesource;
        _gametype = gametype;
        _loadcondition = loadcondition;
    }

    public String getID(){
        return _id;
    }
    public String getName(){
        return _name;
    }
    public String getUrl(){
        return _url;
    }
    public String getImageUrl(){
        return _imageurl;
    }
    public String getBagName(){
        return _bagname;
    }
    public String getLoadCondition(){
        return _loadcondition;
    }
    public String getGameSize(){
        return _gamesize;
    }
    public String getGameType(){
        return _gametype;
    }
    /**
     * Returns the stored array itself rather than a copy, so changes made through it are seen by
     * later callers.
     */
    public String[] getBagVersions(){
        return _bagversions;
    }
    public String getGameResource(){
        return _gamesource;
    }
}
