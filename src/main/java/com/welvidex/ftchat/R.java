package com.welvidex.ftchat;

public final class R {
}
