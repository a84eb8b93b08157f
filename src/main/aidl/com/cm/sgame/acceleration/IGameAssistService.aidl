package com.cm.sgame.acceleration;

/** The calls GameAssistantProxy makes from the UI process into GameAssistantService. */
interface IGameAssistService {
    void init();
    void uninit();
    void startAssist();
    void stopAssist();
    void pauseAssist();
    void resumeAssist();
}
