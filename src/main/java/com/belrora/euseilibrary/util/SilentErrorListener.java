package com.belrora.euseilibrary.util;

import com.a.b.ab;

class SilentErrorListener implements com.a.b.v {
    final ServerClient client;

    SilentErrorListener(ServerClient client) {
        this.client = client;
    }

    @Override
    public void a(ab error) {

    }
}
