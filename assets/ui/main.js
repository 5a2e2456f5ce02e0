// Main script: app.script.ScriptRunner compiles and runs it once while the engine starts.
// GameHost is put in scope as hs_main only after this run, so hs_main is used inside functions.
var mainScriptLoaded = true;
