package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The game's sounds by name: "click" is assets/sounds/click.wav. Names not given to the
 * constructor are loaded the first time they are played.
 */
public class Media {

    private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();

    public Media(String... soundNames) {
        for (String name : soundNames) {
            load(name);
        }
    }

    private Sound load(String name) {
        Sound sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
        sounds.put(name, sound);
        return sound;
    }

    public void playSound(String name) {
        Sound sound = sounds.get(name);
        if (sound == null) {
            sound = load(name);
        }
        sound.play();
    }

    public void dispose() {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
        sounds.clear();
    }
}
