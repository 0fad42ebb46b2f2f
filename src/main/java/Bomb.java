//ZoomPac3D only declares an array of bombs and places none
class Bomb{
}
