/*
 * Loads each named sound once, at construction, from sounds/<name>.wav into a map keyed by that
 * name; playSound looks the name up and plays it, and dispose frees every loaded sound and empties
 * the map.
 */
package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The game's sounds by name, loaded at the start: "click" is assets/sounds/click.wav.
 */
public class Media {

    private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();

    public Media(String... soundNames) {
        for (String name : soundNames) {
            sounds.put(name, Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav")));
        }
    }

    public void playSound(String name) {
        sounds.get(name).play();
    }

    public void dispose() {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
        sounds.clear();
    }
}
