/*
 * Stand-in for the game engine, the cocos2d-x library libcocos2dcpp that the
 * activity loads. It holds only the native callbacks BubblesActivity declares,
 * and they do nothing: the game itself is not part of this repository.
 * It prints nothing, as native output would corrupt surefire's channel.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_gallatia_arcade_BubblesActivity_callBackAdFinished(JNIEnv *env, jclass clazz)
{
}

JNIEXPORT void JNICALL Java_gallatia_arcade_BubblesActivity_callBackPurchaseSuccess(JNIEnv *env, jclass clazz, jint nDiamon)
{
}

JNIEXPORT void JNICALL Java_gallatia_arcade_BubblesActivity_keyPressed(JNIEnv *env, jclass clazz, jint direction, jint length)
{
}
