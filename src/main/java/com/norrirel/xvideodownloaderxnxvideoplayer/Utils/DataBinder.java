package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import java.util.ArrayList;

public class DataBinder {

    public static ArrayList<String> fetchQue(){

        ArrayList<String> maleItems = new ArrayList<String>();
        maleItems.add("What was your childhood nickname?");

        maleItems.add("What is your favorite color?");

        maleItems.add("In which dCity were you born?");

        maleItems.add("What is your dream job?");

        maleItems.add("What is your favorite movie?");

         return maleItems;

    }
}
