package com.melnofen.android.uitls;

public class CommonUtils {
}
