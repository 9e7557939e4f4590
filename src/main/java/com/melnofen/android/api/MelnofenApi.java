package com.melnofen.android.api;

public class MelnofenApi {
}
