// Stand-in for com.bumptech.glide.load.engine.EngineJob (shrunk l): one keyed load; only its type is used (a map value)
package com.bumptech.glide.load.engine;

public class l_2<R> {
}
